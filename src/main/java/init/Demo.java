/*
 * Starts GameManager with the sample game XML resource.
 */
package init;

import gcore.GameManager;

public class Demo {
    
    public static void main(String[] args) throws InterruptedException {
        GameManager.start("/sample/game.xml");
    }
}
