#!/bin/bash
# Stand-in for the product's server host: starts the local Parse Server in the background (`start.sh [--seed]`), or stops it (`start.sh stop`).
cd "$(dirname "$0")"
if [ "$1" = stop ]; then kill "$(cat server.pid)" && rm -f server.pid; exit; fi
[ -d node_modules ] || npm ci --no-audit --no-fund
node index.js "$@" > server.log 2>&1 &
echo $! > server.pid
for i in $(seq 60); do
  grep -q '^ready' server.log && curl -sf http://127.0.0.1:${PARSE_PORT:-1337}/parse/health && echo && exit 0
  kill -0 "$(cat server.pid)" 2>/dev/null || break
  sleep 1
done
cat server.log; exit 1
