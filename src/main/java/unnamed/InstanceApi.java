/*
 * Owns one InstanceRegistrar, created with each instance and never replaced.
 */
package unnamed;

public class InstanceApi {
    public final InstanceRegistrar registrar = new InstanceRegistrar();
}
