// Stand-in backend (stubs/server): the base of one command module ("module#method" handlers on the shared state).
package jiawa.server;

abstract class Mod {
	final Server server;
	final Store s;
	private final String name;

	Mod(Server server, String name) {
		this.server = server;
		this.s = server.store;
		this.name = name;
	}

	void on(String method, Server.H h) {
		server.cmds.put(name + "#" + method, h);
	}
}
