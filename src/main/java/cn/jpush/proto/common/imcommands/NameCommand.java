/*
 * Builds a name request for userId as message type 4, adding an avatar URL object only when
 * avatarUrl is set.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.AvatarUrl;
import cn.jpush.im.proto.NameRequest;
import cn.jpush.im.proto.NameRequestBuilder;
import com.a.a.a.a.a_2;
import com.a.b.a.c;

public class NameCommand extends BaseCommand {
    @a_2
    long userId;

    @a_2
    String avatarUrl;

    @Override
    final ImMessage buildPacket(long sessionTag, String text) {
        NameRequestBuilder builder = NameRequest.newBuilder().setUserId(userId);
        // A null avatarUrl leaves out the nested AvatarUrl entirely instead of sending an empty
        // one.
        if (avatarUrl != null) {
            builder.setAvatarUrl(AvatarUrl.newBuilder().setUrl(c.a(avatarUrl)).build());
        }
        ImMessage msg = new ImMessage(4, 1, sessionTag, text, builder.build());
        return msg;
    }
}
