/*
 * Gives barrage items a total order for sorted storage. Null comes first, then items compare by
 * messageTime, absMessageTime, content (null content first), textColor and finally hashCode. For
 * example, two items at messageTime 5000 with absMessageTime 12 and 15 return -1 before content is
 * checked.
 */
package com.dallevex.nftv.video.barrage;

public class VideoBarrageUtils {
    public final static int compare(IVideoBarrageModel.VideoBarrage o1, IVideoBarrageModel.VideoBarrage o2) {
        if (o1 == o2) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        } else {
            long c = o1.messageTime - o2.messageTime;
            if (c > 0) {
                return 1;
            } else if (c < 0) {
                return -1;
            }

            c = o1.absMessageTime - o2.absMessageTime;
            if (c > 0) {
                return 1;
            } else if (c < 0) {
                return -1;
            }

            if (o1.content == null && o2.content != null) {
                return -1;
            } else if (o2.content == null && o1.content != null) {
                return 1;
            } else {
                int r = o1.content == null ? 0 : o1.content.compareTo(o2.content);
                if (r != 0) {
                    return r;
                } else {
                    int cc = o1.textColor - o2.textColor;
                    if (cc != 0) {
                        return cc < 0 ? -1 : 1;
                    } else {
                        // Hash codes separate items equal in every field, so distinct objects
                        // rarely compare as 0.
                        return Integer.compare(o1.hashCode(), o2.hashCode());
                    }
                }
            }

        }
    }
}
