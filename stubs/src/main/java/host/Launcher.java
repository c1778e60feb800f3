// The stand-in host's start: loads the mod as Forge does, with the Mixin agent applied, then exits.
package host;

public final class Launcher {
    public static void main(String[] args) throws Exception {
        Host.boot();
        System.out.println("Stand-in host: mod " + Host.mod.getClass().getName() + " loaded, "
                + Host.KEY_MAPPINGS.size() + " key mappings registered.");
    }
}
