package androidx.databinding;

/**
 * The data-binding component that the runtime passes to the bindings; the app declares no binding
 * adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
