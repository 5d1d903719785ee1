/*
 * Starts GameManager with the simple sample XML resource.
 */
package init;

import gcore.GameManager;

public class SimpleDemo {
    
    public static void main(String[] args) throws InterruptedException {
        GameManager.start("/sample/simple.xml");
    }
}
