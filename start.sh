#!/usr/bin/env bash
# Builds eDAVA and starts it in the applet viewer stand-in, with the result-server stand-in on
# loopback serving stubs/results (datasets, each a folder; the sample case is
# 2d9955f0-3370-45da-951f-4fa7fd76cea9). The server stops when the program ends. Extra
# arguments are applet parameters, name=value, and win over the defaults: for example
# fileId=<the id a MEGA "Done" upload answered>.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
CP="$PWD/result/target/classes:$(cat result/target/classpath.txt)"
out=$(mktemp)
java -cp "$CP" stubs.ResultServer stubs/results > "$out" &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$out"' EXIT
until url=$(head -n 1 "$out") && [ -n "$url" ]; do kill -0 $server; sleep 0.2; done
cd result	# MEGA's airfoil database is result/airfoil-from-UIUC/ under the working folder
java --patch-module jdk.jsobject=../stubs/target/jsobject-classes --add-reads jdk.jsobject=java.desktop \
	-cp "$CP" stubs.AppletViewer result.eDAVA \
	restUrl="$url" fileId=2d9955f0-3370-45da-951f-4fa7fd76cea9 userEmail=user@example.com \
	paramUri=sample-parameters "$@"
