// Stand-in for the barcode reader library's overlay graphic: one code drawn over the picture (the app only names the type).
package i.c.b.b.k.a.a;

public class b {
    public b() {
    }
}
