// Stand-in for the support library's action bar list navigation listener (obfuscated name).
package android.support.v7.app;

public interface d {
    boolean a(int position, long id);
}
