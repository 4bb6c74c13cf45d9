package src;

import javax.microedition.midlet.MIDlet;

/**
 * Entry point that creates Main once and forwards pause and destroy events to it.
 */
public class MyMidlet extends MIDlet  
{  
    public Main main = null;
    protected void startApp()
    { 
        // startApp runs again on resume, and this guard keeps the existing Main, which is shown
        // again then.
        if(main==null)
        {
            main=new Main();
            main.setCurrent(this);
        }
        else
        {
            main.showNotify();
        }
    }  
  
    protected void pauseApp()
    {  
        // Assumes startApp has already created main.
        main.hideNotify();
    }  
    
    protected void destroyApp(boolean b)
    {  
        main.hideNotify();       
    }  
}
