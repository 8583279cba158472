package android.databinding;

/**
 * Written by hand in place of the class the data binding compiler generates for the app. The
 * app's layouts use no binding adapters that need instances, so it declares no getters.
 */
public interface DataBindingComponent {
}
