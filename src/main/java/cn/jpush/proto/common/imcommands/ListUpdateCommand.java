/*
 * Builds a list update for groupId with members and their count as message type 10. count comes
 * from members.size(), so a null members list throws NullPointerException before any request is
 * built.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.ListUpdateRequest;
import com.a.a.a.a.a_2;
import java.util.List;

public class ListUpdateCommand extends BaseCommand {
    @a_2
    long groupId;

    @a_2
    List members;

    @Override
    protected final ImMessage buildPacket(long sessionTag, String text) {
        ListUpdateRequest proto = ListUpdateRequest.newBuilder().setGroupId(groupId).setMembers(members).setCount(members.size()).build();
        ImMessage msg = new ImMessage(10, 1, sessionTag, text, proto);
        return msg;
    }
}
