/*
 * Checks RealmHelper's key helpers and its text encoding, with the NasEntry and IdGenerator tables
 * emptied before each test. getNextIntPrimaryKey returns one past the largest stored id and
 * rejects a field that is not the primary key. generatePrimaryKeyId hands out ids from the
 * IdGenerator rows per table.
 */
package com.zendavel.storage.database;

import com.zendavel.exceptions.dbexceptions.NoSuchPrimaryKeyException;
import com.zendavel.storage.database.tables.IdGenerator;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.Qid;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    /**
     * The default Realm, kept so that addNas can write rows.
     */
    private Realm mRealm;

    @Before
    public void clearTables() {
        mRealm = Realm.getDefaultInstance();
        mRealm.beginTransaction();
        mRealm.delete(NasEntry.class);
        mRealm.delete(IdGenerator.class);
        mRealm.commitTransaction();
    }

    /**
     * Each row is committed in its own transaction, so it is visible to the next RealmHelper call.
     */
    private void addNas(int id, String name) {
        mRealm.beginTransaction();
        mRealm.createObject(NasEntry.class, id).setName(name);
        mRealm.commitTransaction();
    }

    @Test
    public void nextPrimaryKeyFollowsTheLargestStoredId() throws Exception {
        // An empty table gives 1.
        assertEquals(1, RealmHelper.getNextIntPrimaryKey(NasEntry.class, "id"));
        addNas(7, "office");
        addNas(3, "home");
        // The largest id, 7, plus 1 gives 8, no matter that 3 was inserted later.
        assertEquals(8, RealmHelper.getNextIntPrimaryKey(NasEntry.class, "id"));
        try {
            RealmHelper.getNextIntPrimaryKey(NasEntry.class, "name");
            fail("name is not the primary key");
        } catch (NoSuchPrimaryKeyException expected) {
            // expected
        }
    }

    @Test
    public void generatedIdsCountPerTable() {
        // Calls for NasEntry and Qid are interleaved, and the expected values hold only for this
        // exact order of calls.
        assertEquals(0, RealmHelper.generatePrimaryKeyId(NasEntry.class));
        assertEquals(2, RealmHelper.generatePrimaryKeyId(NasEntry.class));
        assertEquals(1, RealmHelper.generatePrimaryKeyId(Qid.class));
        assertEquals(4, RealmHelper.generatePrimaryKeyId(NasEntry.class));
    }

    @Test
    public void passwordEncodingRoundTrips() {
        // The sample text mixes non-ASCII letters, symbols and a space, to show that none of them
        // is lost in the round trip.
        String encoded = RealmHelper.getEncodedText("pä$$ word");
        assertNotEquals("pä$$ word", encoded);
        assertEquals("pä$$ word", RealmHelper.getDecodedText(encoded));
        assertEquals("", RealmHelper.getDecodedText(""));
    }
}
