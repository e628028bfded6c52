package androidx.databinding;

/**
 * The binding component of the app's data binding classes: the data binding compiler generates
 * this interface into the app, with one getter per instance binding adapter. The app's bindings
 * use only static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
