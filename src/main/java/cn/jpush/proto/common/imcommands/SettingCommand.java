/*
 * Builds a settings request as message type 8.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.SettingRequest;
import cn.jpush.im.proto.SettingRequestBuilder;
import com.a.a.a.a.a_2;
import com.a.b.a.c;

public class SettingCommand extends BaseCommand {

    @a_2
    String nickname;

    @a_2
    String avatar;

    @a_2
    int gender;

    @a_2
    int status;

    @Override
    protected final ImMessage buildPacket(long sessionTag, String text) {
        // gender and status are sent on every request, as 0 if they were never assigned.
        SettingRequestBuilder builder = SettingRequest.newBuilder().setGender(gender).setStatus(status);
        // nickname and avatar are each optional; a null value is skipped rather than sent as an
        // empty string.
        if (nickname != null) {
            builder.setNickname(c.a(nickname));
        }
        if (avatar != null) {
            builder.setAvatar(c.a(avatar));
        }
        ImMessage msg = new ImMessage(8, 1, sessionTag, text, builder.build());
        return msg;
    }
}
