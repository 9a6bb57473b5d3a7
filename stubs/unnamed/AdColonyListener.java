// Stand-in for the AdColony SDK's ad listener (AdColonyAdListener, renamed in this tree).
package unnamed;

import com.jirbo.adcolony.AdColonyAd;

public interface AdColonyListener {
    void onAdFinished(AdColonyAd ad);

    void onAdStarted(AdColonyAd ad);
}
