// Stand-in for the crash-reporting SDK's version provider that UnityVersionReader implements.
package unnamed;

public interface VersionProvider {
    String getUnityVersion();
}
