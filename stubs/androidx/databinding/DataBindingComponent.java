// Stands in for the data binding runtime (androidx.databinding:databinding-runtime, not served
// here). The build's generator gives it a getter for each instance binding adapter; the app has
// only static ones, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
