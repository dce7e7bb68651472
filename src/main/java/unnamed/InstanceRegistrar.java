/*
 * Owns one InstanceManager, created with it and held in a final field.
 */
package unnamed;

public class InstanceRegistrar {
    public final InstanceManager instanceManager = new InstanceManager();
}
