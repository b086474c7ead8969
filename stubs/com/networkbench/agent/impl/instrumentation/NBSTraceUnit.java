// Stand-in for the Tingyun APM SDK (com.networkbench), which Maven Central does not serve: plain stand-in, the type of the trace fields the instrumented classes hold.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
