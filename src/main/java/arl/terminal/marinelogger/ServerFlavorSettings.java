package arl.terminal.marinelogger;

/**
 * Base of FlavorSettings for the server flavor; the Prod server keeps no constants of its own.
 */
public class ServerFlavorSettings {
}
