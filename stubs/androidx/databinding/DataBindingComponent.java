// Stand-in for androidx.databinding.DataBindingComponent (data binding's runtime, not served here).
package androidx.databinding;

/**
 * Handed through to the generated bindings; the app's layouts use no binding adapters.
 */
public interface DataBindingComponent {
}
