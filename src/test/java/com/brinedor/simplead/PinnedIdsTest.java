/*
 * Reflectively compares every public field of each class nested in com.brinedor.simplead.R with
 * the same-named field of the matching generated R class; int arrays are compared element by
 * element. The final count of 32 makes an added or dropped field fail.
 */
package com.brinedor.simplead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** The given com.brinedor.simplead.R keeps its numbers: res/values/public.xml pins them in the generated R. */
public class PinnedIdsTest {
    @Test
    public void everyResourceHasTheNumberTheGivenRWrites() throws Exception {
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Nested classes are loaded by binary name, with '$' before the simple name.
            Class<?> generated = Class.forName("com.fgames.ui.solitaire.R$" + type.getSimpleName());
            for (Field field : type.getFields()) {
                Object expected = field.get(null);
                Object actual = generated.getField(field.getName()).get(null);
                if (expected instanceof int[]) {
                    assertArrayEquals(field.getName(), (int[]) expected, (int[]) actual);
                } else {
                    assertEquals(type.getSimpleName() + "." + field.getName(), expected, actual);
                }
                checked++;
            }
        }
        assertEquals(32, checked);
    }
}
