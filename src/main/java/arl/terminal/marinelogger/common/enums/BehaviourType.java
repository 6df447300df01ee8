/*
 * How a milestone's logs behave over time. Constants are stored by name in
 * milestone.behaviour_type and read back with valueOf, so renaming one breaks reading saved
 * milestones.
 */
package arl.terminal.marinelogger.common.enums;

public enum BehaviourType {
    Momentary,
    Durational,
    Interrupting
}
