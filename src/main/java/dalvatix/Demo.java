/*
 * Launches the game described by the dalvatix demo XML resource.
 */
package dalvatix;

import gcore.GameManager;

public class Demo {
    
    public static void main(String[] args) throws InterruptedException {
        GameManager.start("/dalvatix/demo.xml");
    }
}
