// Stand-in for the code protector's runtime, which bound the native methods of the classes that
// call it. Those methods are Java now, so there is nothing left to bind.
package np.dcc.protect;

public class EntryPoint {

    public static void stub(int classIndex) {
        // nothing to bind
    }
}
