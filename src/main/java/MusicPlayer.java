/*
 * Plays one audio resource through a MIDP media Player: the constructor loads, realizes and
 * prefetches it and sets it to loop forever or play once, play starts it and sets volume level 80
 * when a VolumeControl is offered, and stop halts it and rewinds to the start. If loading fails,
 * player stays null and both methods return at once.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
{
  private Player player;
  public MusicPlayer(String source_name, String type, boolean looping)
  {
    try 
    {
      InputStream input = getClass().getResourceAsStream(source_name); 
      player = Manager.createPlayer(input, type); 
      player.realize(); 
      player.prefetch();
       
      if(looping) 
      player.setLoopCount(-1);
      else
      player.setLoopCount(1);
      
    } 
    catch(Exception exception)
    {
       System.out.println("music break;");
    }
  }
  public final void play()
  {
    if(player == null) 
    return;
    try
    {
      player.start();
      VolumeControl volumecontrol;
      if((volumecontrol = (VolumeControl)player.getControl("VolumeControl")) != null)
      volumecontrol.setLevel(80); 
    }
    catch(Exception exception) 
    {}
  }
  public final void stop()
  {
    if(player == null)
    return;
    try
    {
      player.stop();
    }
    catch(Exception exception) 
    {}
    try
    {
      // Rewinding an unrealized or closed player would throw.
      if(player.getState() == Player.UNREALIZED || player.getState() == Player.CLOSED)
      return;
      // Rewinding to time 0 makes the next play start from the beginning.
      player.setMediaTime(0L);
    }
    catch(Exception e2) 
    {}
  }
}
