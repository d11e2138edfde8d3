/*
 * Plays one sound at a time from a fixed table of resource paths and MIME types. A player is
 * created for each entry once, in the constructor. play stops and deallocates every player, then
 * prefetches the chosen one, sets its volume and loop count and starts it, unless soundMode is 1.
 */
package unnamed;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundManager {

    public static SoundManager instance;
    /**
     * Each row is a resource path and its MIME type; the row index is the sound id passed to play.
     */
    String[][] soundTable = {
        {"/bgSound.mid", "audio/midi"},
        {"/menuSound.wav", "audio/x-wav"},
        {"/heroActEfSound.wav", "audio/x-wav"},
        {"/mosterBeAtt.wav", "audio/x-wav"},
        {"/heroLevelUp.mid", "audio/midi"},
        {"/monsterDead.wav", "audio/x-wav"},
        {"/heroBeAtt.wav", "audio/x-wav"},
        {"/fire.mid", "audio/midi"},
        {"/firstScript.mid", "audio/midi"}
    };
    Player[] players = new Player[soundTable.length];

    public SoundManager() {
        instance = this;
        loadPlayers();
    }

    void loadPlayers() {
        for (int i = 0; i < soundTable.length; i++) {
            // Exceptions are swallowed, leaving that slot null, and stopAll skips it.
            try {
                players[i] = Manager.createPlayer(getClass().getResourceAsStream(soundTable[i][0]), soundTable[i][1]);
            } catch (Exception e) {
            }
        }
    }

    public final void play(int index) {
        if (MainCanvas.instance.soundMode == 1) {
            return;
        }
        try {
            // Stopping first also matters because setLoopCount throws if the player is started.
            stopAll();
            // Ids 0 and 8 loop until stopped (loop count -1), and every other id plays once.
            if (index == 0 || index == 8) {
                players[index].prefetch();
                ((VolumeControl) ((Controllable) players[index]).getControl("VolumeControl")).setLevel(80);
                players[index].setLoopCount(-1);
            } else {
                players[index].prefetch();
                ((VolumeControl) ((Controllable) players[index]).getControl("VolumeControl")).setLevel(80);
                players[index].setLoopCount(1);
            }
            // Starts the player at the same index held by MainCanvas.instance.effects; a null
            // player here throws, and the exception is only printed.
            MainCanvas.instance.effects.players[index].start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAll() {
        try {
            // An exception from any player ends the loop, so players after it are not stopped.
            for (int i = 0; i < soundTable.length; i++) {
                if (players[i] != null) {
                    players[i].stop();
                    players[i].deallocate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
