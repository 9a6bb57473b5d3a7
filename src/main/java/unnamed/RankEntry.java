/*
 * Holds one leaderboard row as the strings read from the server, in public mutable fields with no
 * validation.
 */
package unnamed;

public class RankEntry {
    public String move;
    public String name;
    public String score;
    public String time;
    public String uid;

    public RankEntry(String uid, String name, String score, String move, String time) {
        this.uid = uid;
        this.name = name;
        this.score = score;
        this.move = move;
        this.time = time;
    }

    /**
     * Parameter order differs from the five-argument form: time comes third and score fourth, and
     * move stays null.
     */
    public RankEntry(String uid, String name, String time, String score) {
        this.uid = uid;
        this.name = name;
        this.score = score;
        this.time = time;
    }
}
