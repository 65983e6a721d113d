// Stand-in for the UI library's contract that requests several permissions.
package c;

public class c_2 {
}
