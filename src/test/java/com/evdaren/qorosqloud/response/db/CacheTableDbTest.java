package com.evdaren.qorosqloud.response.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheTableDbTest {

    @Test
    public void keepsTheNewestAnswerPerTagAndNothingForAnUnknownTag() {
        CacheTableDb db = new CacheTableDb(RuntimeEnvironment.getApplication());
        db.upsertEntry("LoginRequest", "{\"a\":1}", 100L);
        db.upsertEntry("LoginRequest", "{\"a\":2}", 200L);
        assertArrayEquals(new String[] {"{\"a\":2}", "200"}, db.getCachedEntry("LoginRequest"));
        assertEquals(0, db.getCachedEntry("OtherRequest").length);
    }
}
