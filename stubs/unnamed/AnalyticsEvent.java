// Stand-in for the Fabric Answers custom event (CustomEvent): a name and its attributes.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsEvent {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public AnalyticsEvent putAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return attributes.isEmpty() ? name : name + " " + attributes;
    }
}
