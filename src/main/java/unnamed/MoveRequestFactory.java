/*
 * Builds a move Packet with message id 1104 carrying the user id, match id and the move's from and
 * to columns and rows. On an exception it prints the trace and returns null.
 */
package unnamed;

import com.mi.gameonline.main.Move;

public final class MoveRequestFactory
{
    public static Packet buildMoveRequest(long uid, long matchId, Move move)
    {
        Packet req = new Packet();
        try
        {
            req.put("mid", 1104);
            req.put("uid", uid);
            req.put("match_id", matchId);
            req.put("fromCol", move.fromCol);
            req.put("fromRow", move.fromRow);
            req.put("toCol", move.toCol);
            req.put("toRow", move.toRow);
            return req;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
