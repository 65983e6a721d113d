// Stand-in for the UI library's activity-result launcher.
package androidx.activity.result;

public class d_2 {
}
