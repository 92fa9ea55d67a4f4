/*
 * Builds a sized list request for groupId as message type 11, setting count to members.size()
 * before adding members. A null members list fails with NullPointerException.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.SizedListRequest;
import com.a.a.a.a.a_2;
import java.util.List;

public class SizedListCommand extends BaseCommand {
    @a_2
    long groupId;

    @a_2
    List members;

    @Override
    final ImMessage buildPacket(long sessionTag, String text) {
        SizedListRequest proto = SizedListRequest.newBuilder().setGroupId(groupId).setCount(members.size()).setMembers(members).build();
        ImMessage msg = new ImMessage(11, 1, sessionTag, text, proto);
        return msg;
    }
}
