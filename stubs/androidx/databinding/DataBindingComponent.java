// Stand-in for androidx.databinding's DataBindingComponent: marker interface.
package androidx.databinding;

public interface DataBindingComponent {
}
