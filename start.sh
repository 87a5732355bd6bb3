#!/usr/bin/env bash
# Builds eDAVA and starts it in the applet viewer stand-in. Extra arguments are applet
# parameters, name=value.
set -e
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
exec java --patch-module jdk.jsobject=stubs/target/jsobject-classes --add-reads jdk.jsobject=java.desktop \
	-cp "001_result/target/classes:$(cat 001_result/target/classpath.txt)" \
	stubs.AppletViewer result.eDAVA "$@"
