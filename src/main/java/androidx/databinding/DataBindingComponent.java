package androidx.databinding;

/**
 * The component interface a normal Android build generates. It is empty because no binding
 * adapter of the app asks for a component.
 */
public interface DataBindingComponent {
}
