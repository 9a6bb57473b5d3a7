/*
 * Checks JsonUtil's fallbacks under Robolectric: optInt parses the string "12" to 12 but gives the
 * default 3 for "x", a JSON null and a key the object lacks, and optLong gives its default for a
 * null object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application: GameApplication's ad-config request could answer in the next test.
@Config(application = android.app.Application.class)
public class JsonUtilTest {
    @Test
    public void defaultsForAbsentNullAndUncoercibleValues() throws Exception {
        JSONObject json = new JSONObject("{\"n\":\"12\",\"bad\":\"x\",\"nil\":null}");
        assertEquals(12, JsonUtil.optInt(json, "n", 3));
        assertEquals(3, JsonUtil.optInt(json, "bad", 3));
        assertEquals(3, JsonUtil.optInt(json, "nil", 3));
        assertEquals(3, JsonUtil.optInt(json, "", 3));
        assertEquals(7L, JsonUtil.optLong(null, "n", 7L));
    }
}
