/*
 * Declares no members, so a call to GetLast.runCommand runs CommandFramework.runCommand.
 */
package io.github.tormebex.whowason.commands;

public class GetLast extends CommandFramework {
}
