/*
 * Declares an empty class with no fields or methods of its own.
 */
package org.inventivetalent.packetlistener;

public class PacketListenerAPI {
}
