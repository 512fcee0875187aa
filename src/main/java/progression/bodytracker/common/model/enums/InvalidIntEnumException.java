/*
 * Unchecked exception thrown when an int id matches no known constant, with that id in its
 * message.
 */
package progression.bodytracker.common.model.enums;

@SuppressWarnings("serial")
public final class InvalidIntEnumException extends RuntimeException
{
	public InvalidIntEnumException(final int id)
	{
		super("Invalid int enum: " + id);
	}
}
