package android.databinding;

/**
 * The binding component the data binding compiler generates; the app's layouts use no binding
 * adapters, so it is empty.
 */
public interface DataBindingComponent {
}
