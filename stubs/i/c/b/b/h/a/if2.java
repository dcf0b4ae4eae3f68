// Stand-in for an internal of the mobile ads SDK: the registry through which a flag is read (its default).
package i.c.b.b.h.a;

public final class if2 {
    public static final if2 j = new if2();
    public final Reader f = new Reader();

    public static final class Reader {
        public boolean a(y<Boolean> flag) {
            return flag.defaultValue;
        }
    }
}
