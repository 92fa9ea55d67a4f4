/*
 * Builds a user info request for targetId with flag as message type 5.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.UserInfoRequest;
import cn.jpush.im.proto.UserInfoRequestBuilder;
import com.a.a.a.a.a_2;
import com.a.b.a.c;

public class UserInfoCommand extends BaseCommand {
    @a_2
    long targetId;

    @a_2
    int flag;

    @a_2
    String alias;

    @a_2
    String description;

    @a_2
    String remark;

    @Override
    final ImMessage buildPacket(long sessionTag, String text) {
        // targetId and flag are sent on every request, as 0 if they were never assigned.
        UserInfoRequestBuilder builder = UserInfoRequest.newBuilder().setTargetId(targetId).setFlag(flag);
        // alias, description and remark are each optional, and each is set only when it is
        // non-null.
        if (alias != null) {
            builder.setAlias(c.a(alias));
        }
        if (description != null) {
            builder.setDescription(c.a(description));
        }
        if (remark != null) {
            builder.setRemark(c.a(remark));
        }

        ImMessage msg = new ImMessage(5, 1, sessionTag, text, builder.build());
        return msg;
    }
}
