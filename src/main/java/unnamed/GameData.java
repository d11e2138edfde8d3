package unnamed;

public class GameData {
    public int level;
    public int counter;
    public int gold;
    public int exp;
    public int unit;
    public int score;
    public int coins;
    public int lives;
    public int frame;
    public int newState;
    public int index;
    public int attack;
    public int quest;
    public boolean paused;
    public Item fighter;
    public int hp;
    public int byteValue;
    public int tryCount;
    public int voidState;
    public int ifState;
    public int options;
    public int gotoState;
    public int wins;
    public int kills;
    public int timer;
    public int nullCount;
    public int defense;
    public int longValue;
    public int charValue;
    public String name;
    public int caseState;
    public int returnCode;
    public int doState;
    public int bank;
    public int victory;
    public int intState;
    public int ylevel;
    public int power;
    public int forState;

    public GameData() {
        returnCode = -1;
    }
}
