package com.duowan.taf.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.duowan.HUYA.MomentVoteInfo;
import com.duowan.HUYA.MomentVoteOption;
import com.duowan.jce.wup.UniPacket;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class JceRoundTripTest {

    private static MomentVoteInfo voteInfo() {
        ArrayList<MomentVoteOption> options = new ArrayList<MomentVoteOption>();
        options.add(new MomentVoteOption("o1", "First", "http://pic/1"));
        options.add(new MomentVoteOption("o2", "Second \u6295\u7968", ""));
        HashMap<String, Long> counts = new HashMap<String, Long>();
        // zero, one byte, two, four and eight bytes on the wire
        counts.put("o1", 0L);
        counts.put("o2", -5L);
        counts.put("o3", 300L);
        counts.put("o4", 70000L);
        counts.put("o5", 5000000000L);
        return new MomentVoteInfo("vote", "Which one?", options, counts,
                new ArrayList<String>(Arrays.asList("o2")));
    }

    @Test
    public void nestedStructWithListAndMapSurvivesUniPacket() {
        MomentVoteInfo sent = voteInfo();
        UniPacket packet = new UniPacket();
        packet.setServantName("mobileui");
        packet.setFuncName("getVote");
        packet.setRequestId(42);
        packet.put("tRsp", sent);
        packet.put("", 7);

        byte[] wire = packet.encode();
        assertEquals(wire.length, java.nio.ByteBuffer.wrap(wire).getInt());

        UniPacket got = new UniPacket();
        got.decode(wire);
        assertEquals("mobileui", got.getServantName());
        assertEquals("getVote", got.getFuncName());
        assertEquals(42, got.getRequestId());
        assertEquals(Integer.valueOf(7), got.get("", 0));
        MomentVoteInfo read = got.get("tRsp", new MomentVoteInfo());
        assertEquals(sent, read);
        assertEquals("Second \u6295\u7968", read.vVoteOption.get(1).sTitle);
        assertEquals(Long.valueOf(5000000000L), read.mItemCount.get("o5"));
        assertNull(got.get("missing", new MomentVoteInfo()));
    }

    @Test
    public void readerSkipsUnknownFieldsAndKeepsDefaultsForAbsentOnes() {
        JceOutputStream os = new JceOutputStream();
        os.write("id", 0);
        os.write(voteInfo(), 1);          // a field the reader does not know
        os.write(new byte[]{1, 2, 3}, 2);
        os.write(123456789012L, 20);      // tag beyond 15
        JceInputStream is = new JceInputStream(os.toByteArray());

        assertEquals("id", is.readString(0, true));
        assertArrayEquals(new byte[]{1, 2, 3}, is.read(new byte[0], 2, true));
        assertEquals(9, is.read(9, 7, false));
        assertEquals(123456789012L, is.read(0L, 20, true));
        try {
            new JceInputStream(os.toByteArray()).read(0, 3, true);
            fail("a missing required field must fail");
        } catch (JceDecodeException expected) {
        }
        try {
            new JceInputStream(os.toByteArray()).read(0, 20, true);
            fail("a long does not fit an int field");
        } catch (JceDecodeException expected) {
        }
    }
}
