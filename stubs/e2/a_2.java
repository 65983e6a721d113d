// Stand-in for the billing service's acknowledge parameters: `a` is the purchase token; a_3 is
// their builder.
package e2;

public class a_2 {
    public String a;

    public static class a_3 {
    }
}
