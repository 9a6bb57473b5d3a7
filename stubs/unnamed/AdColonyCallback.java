// Stand-in for the AdColony SDK's availability listener (AdColonyAdAvailabilityListener, renamed in
// this tree).
package unnamed;

public interface AdColonyCallback {
    void onAvailabilityChange(boolean available, String zoneId);
}
