/*
 * Passes the parameter type to ErrorEventSender's constructor and adds nothing else.
 */
package ssl;

final public class ReflectivePlatform extends ErrorEventSender {
	

	public ReflectivePlatform(Class<?> paramType) throws NoSuchMethodException {
    super(paramType);
		
	}

}
