/*
 * Orders server names for a key by consistent hashing. Each sortServers call clears the single
 * instance list and rebuilds a sorted ring of CRC32-hashed virtual nodes from the servers. It then
 * walks the ring clockwise from the key's position; addServers alone only appends.
 */
package com.dallevex.httpdns.consistenhash;

import com.dallevex.mtp.utils.FP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;

public class ConsistenHash {
    private List<ServerNode> mServerNodeList = new ArrayList<>();
    /**
     * Each server gets this many ring positions, hashed from names such as "host&&VN0" through
     * "host&&VN2".
     */
    private static final int VIRTUAL_NUMBER = 3;

    void addServers(List<String> servers) {
        if (!FP.empty(servers)) {
            for (String server : servers) {
                for (int i = 0; i < VIRTUAL_NUMBER; i++) {
                    final String virtualNodeName = server + "&&VN" + i;
                    final long hashValue = getHashValue(virtualNodeName);
                    final ServerNode serverNode = new ServerNode(server, hashValue);
                    mServerNodeList.add(serverNode);
                }
            }
            // The search and wrap-around in sortServers rely on ascending hash order; CRC32 values
            // lie in 0 to 2^32-1, so Long.compare cannot overflow.
            Collections.sort(mServerNodeList, new Comparator<ServerNode>() {
                @Override
                public int compare(ServerNode node1, ServerNode node2) {
                    return Long.compare(node1.getHashValue(), node2.getHashValue());
                }
            });
        }
    }

    private long getHashValue(final String serverNodeName) {
        final CRC32 crc32 = new CRC32();
        crc32.update(serverNodeName.getBytes());
        return crc32.getValue();
    }


    public List<String> sortServers(String key, List<String> servers) {
        mServerNodeList.clear();
        addServers(servers);
        int flagIndex = -1;
        // Insertion order is ring order, and a server reached again through another virtual node
        // or a duplicate input is skipped.
        Set<String> ips = new LinkedHashSet<>();
        final long hashValue = getHashValue(key);
        int size = mServerNodeList.size();
        int i;
        // Nodes 100 A, 300 B, 700 A, 900 C with key hash 500 start at index 2 and give A, C, then
        // wrap to A (skipped) and B: [A, C, B].
        for (i = 0; i < size; i++) {
            if (mServerNodeList.get(i).getHashValue() > hashValue) {
                ips.add(mServerNodeList.get(i).getServerName());
                flagIndex = i;
                break;
            }
        }
        if (flagIndex != -1) {
            for (i = flagIndex; i < size; i++) {
                ips.add(mServerNodeList.get(i).getServerName());
            }
            for (i = 0; i < flagIndex; i++) {
                ips.add(mServerNodeList.get(i).getServerName());
            }
        } else { //都不大, 顺序拿出来用
            for (i = 0; i < size; i++) {
                ips.add(mServerNodeList.get(i).getServerName());
            }
        }
        return new ArrayList<>(ips);
    }
}
