/*
 * Prints a fixed greeting to standard output; the args parameter is never read.
 */
package rogo.iot.module.rogoplatformmultios;

public class HelloWorld {
    public static void printHello( String[] args ) {
        System.out.println( "Hello world!" );
    }
}
