/*
 * Holds shared game values as public fields that other classes read and write directly;
 * FightScreen, for one, clears newState through ClassUtil.gameData.
 */
package unnamed;

public class GameData {
    public int level;
    public int counter;
    public int gold;
    public int exp;
    public int x;
    public int score;
    public int coins;
    public int lives;
    public int frame;
    public int newState;
    public int index;
    public int attack;
    public int quest;
    public boolean paused;
    public Item drop;
    public int hp;
    public int byteValue;
    public int tryCount;
    public int voidState;
    public int type;
    public int options;
    public int attackWidth;
    public int wins;
    public int kills;
    public int y;
    public int nullCount;
    public int defense;
    public int longValue;
    public int charValue;
    public String name;
    public int caseState;
    public int returnCode;
    public int facing;
    public int halfSize;
    public int attackReach;
    public int intState;
    public int ylevel;
    public int power;
    public int forState;

    public GameData() {
        // Starts at -1, while every other field keeps its Java default of 0, false or null.
        returnCode = -1;
    }
}
